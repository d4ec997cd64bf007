package app.view.ids.animation

import android.support.v7.widget.DefaultItemAnimator

/**
 * Item animator of the notification, search and order-item lists: rows fade in when added and fade
 * out when removed (DefaultItemAnimator's add/remove animations); moves and changes animate as
 * there.
 */
class FadeItemAnimator : DefaultItemAnimator()
