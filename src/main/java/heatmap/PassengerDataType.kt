package heatmap

/**
 * The pages of the passenger data screen: the passenger statistics and the heat map (INVALID: no
 * page chosen yet, shown as the statistics page).
 */
enum class PassengerDataType {
    PASSENGER_STATISTICS,
    HEAT_MAP,
    INVALID
}
