package com.welrera.reverseimagesearch.ui.history.database
