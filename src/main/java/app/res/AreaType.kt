package app.res

/**
 * The kinds of pet detection region (the region's type as the device keeps it, and its name in
 * the region type list). Written from its callers; the type numbers follow the list's order (guess).
 */
enum class AreaType(val type: Int, val nameResId: Int) {
    EXCLUSION(0, StringRes.petAreaExclusion),
    FEED(1, StringRes.petAreaFeed),
    TOILET(2, StringRes.petAreaToilet),
    FENCED(3, StringRes.petAreaFenced)
}
