/*
 * Every constant's value is its own name in lower case, so name.lowercase() and value agree for
 * all thirteen entries, and a lookup by either gives the same constant.
 */
package app.velnodor

/** The product properties a cloud service's product list names (productPropertyList entries). */
enum class ProductCycle(val value: String) {
    MONTHLY("monthly"),
    YEARLY("yearly"),
    CONSECUTIVE("consecutive"),
    INTELLIGENT("intelligent"),
    LIFETIME_FREE_FLOW("lifetime_free_flow"),
    CLOUD_SPACE("cloud_space"),
    CLOUD_SPACE_UPGRADE("cloud_space_upgrade"),
    REMINDER("reminder"),
    PAID_SHARE("paid_share"),
    AI_ASSISTANT("ai_assistant"),
    FLOW_CARD_ADD_TO_CARD("flow_card_add_to_card"),
    FLOW_CARD_UPGRADE("flow_card_upgrade"),
    FLOW_CARD_RECHARGE("flow_card_recharge")
}
