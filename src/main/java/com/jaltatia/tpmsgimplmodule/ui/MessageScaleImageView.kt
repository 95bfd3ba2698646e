package com.jaltatia.tpmsgimplmodule.ui

import android.content.Context
import android.widget.ImageView

/**
 * A message row's picture (MessageListAdapter and DeviceMessageAdapter add one to the row's image
 * frame in code, with a second one as the reload placeholder); the adapters set its scale type,
 * image and padding through ImageView.
 */
class MessageScaleImageView(context: Context) : ImageView(context)
