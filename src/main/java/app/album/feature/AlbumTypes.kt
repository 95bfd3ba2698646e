package app.album.feature

import com.jaltatia.ipc.R

/**
 * The kinds of feature album whose unfollowed item can be added to a followed one
 * (AlbumAddInterestDialog): the texts and the badge the dialog shows for each.
 */
enum class AlbumTypes(
    private val countText: Int,
    private val statusText: Int,
    private val badgeImage: Int,
    private val footerText: Int,
    private val descriptionText: Int
) {
    PEOPLE(
        R.string.people_album_title,
        R.string.face_album_set_follow_title,
        R.drawable.followedBadge,
        R.string.face_album_check_followed_person_list,
        R.string.face_album_set_follow_subtitle
    ),
    PET(
        R.string.pet_album_title,
        R.string.pet_album_header_title,
        R.drawable.followedBadge,
        R.string.pet_album_follow_entry,
        R.string.pet_album_add_follow
    );

    fun countTextRes(): Int = countText

    fun statusTextRes(): Int = statusText

    fun badgeImageRes(): Int = badgeImage

    fun footerTextRes(): Int = footerText

    fun descriptionTextRes(): Int = descriptionText
}
