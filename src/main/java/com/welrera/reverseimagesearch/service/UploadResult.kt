package com.welrera.reverseimagesearch.service

/**
 * The page to open for an upload; "" when the upload failed.
 */
class UploadResult(val url: String?)
