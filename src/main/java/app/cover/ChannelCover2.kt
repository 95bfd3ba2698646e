/*
 * Marker interface that adds no members of its own to ChannelForCover.
 */
package app.cover

import com.jaltatia.tplibcomm.bean.ChannelForCover

interface ChannelCover2: ChannelForCover
