package app.velnodor

// An order receipt's kind and processing state as InvoiceBean reads them from the cloud's "type" and
// "state" fields.

enum class ReceiptType(val value: String) {
    NORMAL("normal"), VAT("vat"), PAPER("paper")
}

enum class ReceiptState(val value: String) {
    PROCESSING("processing"), SUCCESS("success")
}

// Where the receipt screen was opened: from one order, or from the batch invoice list.
enum class OrderReceiptSource {
    SingleOrder, BatchOrder
}

// The batch invoice list's select-all state: no orders listed, none, some or all of them chosen.
enum class SelectState {
    NoList, SelectNone, SelectPartial, SelectAll
}
