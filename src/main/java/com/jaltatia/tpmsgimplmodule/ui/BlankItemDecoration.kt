/*
 * Declares an item decoration that overrides nothing from ItemDecoration.
 */
package com.jaltatia.tpmsgimplmodule.ui

import androidx.recyclerview.widget.RecyclerView

private class BlankItemDecoration : RecyclerView.ItemDecoration()
