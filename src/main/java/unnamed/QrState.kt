package unnamed

/** What the customer-demo QR scan shows: success, error, or nothing scanned yet. */
enum class QrState { QR_SUCCESS, QR_ERROR, QR_EMPTY }
