package com.welrera.reverseimagesearch.service

import android.support.v4.util.Pair

/**
 * What UploadTask sends: the file at filePath under fileKey named fileName, postParams as form
 * fields and headers as request headers. resultOpenAction is one of SearchEngine's
 * RESULT_OPEN_ACTION_* values; type is passed as 0 and not read by the upload.
 */
class UploadParam(
    val engineId: Int,
    val type: Int,
    val filePath: String?,
    val fileName: String?,
    val uploadUrl: String,
    val fileKey: String,
    val postParams: ArrayList<Pair<*, *>>,
    val headers: ArrayList<Pair<*, *>>,
    val resultOpenAction: Int
)
