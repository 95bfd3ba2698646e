package com.jaltatia.tpmsgimplmodule.ui

import tracelog.MethodTrace

/**
 * Ends the search session held by the view model; nothing else is touched.
 */
fun devSearchVideoLambda(viewModel: MessageDetailVideoViewModel){
    MethodTrace.v(25318)
    viewModel.releaseSearchSession()
    MethodTrace.y(25318)
}
