/*
 * Posts download status 3, the value the export paths post on failure.
 */
package com.jaltatia.tpmsgimplmodule.ui

import tracelog.MethodTrace

fun exportVideoEventLambda(viewModel: MessageDetailVideoViewModel){
    MethodTrace.enter(25535)
    viewModel.readDownloadStatus().postValue(3)
    MethodTrace.exit(25535)
}
