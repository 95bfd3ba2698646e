/*
 * Releases the view model's search session, wrapped in method tracing.
 */
package com.jaltatia.tpmsgimplmodule.ui

import tracelog.MethodTrace

fun devSearchVideoLambda(viewModel: MessageDetailVideoViewModel){
    MethodTrace.enter(25318)
    viewModel.releaseSearchSession()
    MethodTrace.exit(25318)
}
