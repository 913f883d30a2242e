package net.midemex.model

/**
 * Outcome handed to a service's callback: success and message, an optional status tag or value in
 * data, a list of results in dataList and an extra hint for the caller.
 */
class ReturnModel(val success: Boolean, val message: String, val data: String? = null) {
    /**
     * extra and dataList are set after construction; dataList defaults to empty, never null.
     */
    var extra: String? = null
    var dataList: List<Any> = emptyList()
}
