package org.seltanex.rimdb;

/**
 * RimDb例外.
 */
public class RimDbException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 *
	 * @param message
	 *            メッセージを設定します.
	 */
	public RimDbException(final String message) {
		super(message);
	}

	/**
	 * コンストラクタ.
	 *
	 * @param message
	 *            メッセージを設定します.
	 * @param cause
	 *            原因を設定します.
	 */
	public RimDbException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * コンストラクタ.
	 *
	 * @param cause
	 *            原因を設定します.
	 */
	public RimDbException(final Throwable cause) {
		super(cause);
	}
}
