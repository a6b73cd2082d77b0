package unnamed

/** A customer's gender, as the shop codes it. */
enum class Gender(private val code: Int) {
    MALE(1), FEMALE(2);

    fun toCode(): Int = code
}
