/*
 * Exception whose constructors can chain a cause through initCause; the cause-only form takes the
 * cause's message, or an empty string when it has none.
 */
package com.alravik.android.exceptions

class InvalidEntityException : Exception {
	@JvmOverloads
	constructor(msg: String, childException: Throwable? = null) : super(msg) {
		if (childException != null) {
			initCause(childException)
		}
	}

	constructor(childException: Throwable) : this(childException.message ?: "", childException)

	constructor() : super()

	companion object {
		private const val serialVersionUID = -1715999372845925016L
	}
}
