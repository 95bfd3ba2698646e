package app.card.intelligent

/** The album cards a device offers; each card's fragment is kept under its category's tag. */
enum class AlbumCategory(private val fragmentTag: String) {
    PEOPLE("people_album_card"),
    PET("pet_album_card");

    fun tag(): String = fragmentTag
}
