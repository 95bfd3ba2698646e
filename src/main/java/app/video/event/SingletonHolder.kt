/*
 * Declares an empty object, one shared instance with no members.
 */
package app.video.event

object SingletonHolder
