package com.evritia.consumerapp.utility

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * Vertical list layout of the notification list.
 */
class CustomLinearLayoutManager(context: Context?) : LinearLayoutManager(context)
