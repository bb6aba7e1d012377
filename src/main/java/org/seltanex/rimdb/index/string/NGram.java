/*
 * Builds a per-character position index over an array of strings and answers LIKE-style pattern
 * tests against it. createIndex records every occurrence of each distinct character code as a line
 * number, a position and whether it is the line's last character. Occurrences are sorted by line
 * and then position, and the character entries are sorted by code. startsWith, endsWith, indexOf
 * and equalsPosition find the pattern's first or last character by binary search, then confirm the
 * rest against the source text with nextEq or lastEq. Each returns a LikePositionList of line and
 * offset pairs; passing an earlier result as and limits the search to those lines and to positions
 * past their offsets, so conditions can be chained.
 */
package org.seltanex.rimdb.index.string;

import java.util.Arrays;

import org.seltanex.rimdb.util.NOKeyValue;
import org.seltanex.rimdb.util.OList;

/**
 * NGramインデックス機能.
 *
 */
public class NGram {

	/**
	 * NGram要素.
	 */
	protected static final class NGramElement implements Comparable<NGramElement> {
		/**
		 * Character code of this entry and the only key compareTo uses, so sorted element arrays
		 * can be binary searched by code in searchNGramElements.
		 */
		int element;
		/**
		 * Every occurrence of the character, sorted by line and then position once createIndex
		 * finishes.
		 */
		NGramInfo[] info;

		@Override
		public int compareTo(final NGramElement o) {
			if (element > o.element) {
				return 1;
			} else if (element < o.element) {
				return -1;
			}
			return 0;
		}
	}

	/**
	 * NGram情報要素.
	 */
	private static final class NGramInfo implements Comparable<NGramInfo> {
		/**
		 * Zero-based index of the character within its line.
		 */
		final int position;
		/**
		 * True only for the line's last character; endsWith uses it to find suffix candidates.
		 */
		final boolean end;
		/**
		 * Index into the source array that the occurrence belongs to.
		 */
		final int lineNo;

		public NGramInfo(final int pos, final boolean end, final int lineNo) {
			position = pos;
			this.end = end;
			this.lineNo = lineNo;
		}

		/**
		 * Orders by line first and then position, so all occurrences in one line are contiguous
		 * and ascending; searchNGramInfo and the per-line skipping loops depend on this.
		 */
		@Override
		public int compareTo(final NGramInfo o) {
			if (lineNo == o.lineNo) {
				if (position > o.position) {
					return 1;
				} else if (position < o.position) {
					return -1;
				}
				return 0;
			} else if (lineNo > o.lineNo) {
				return 1;
			}
			return -1;
		}
	}

	/**
	 * コンストラクタ.
	 */
	private NGram() {
	}

	/**
	 * Growable holder used only while building, before its occurrences are copied into a fixed
	 * array.
	 */
	private static final class NGramWork {
		int element;
		OList<NGramInfo> info = new OList<NGramInfo>();
	}

	/**
	 * インデックス.
	 */
	protected static final class NGramIndex {
		/**
		 * Sorted by character code.
		 */
		NGramElement[] list;
		/**
		 * The array passed to createIndex, kept so that candidate matches can be checked against
		 * the text.
		 */
		IString[] src;
		/**
		 * Length of that array, counting null or empty entries, used to size the result lists.
		 */
		int srcLength;
		/**
		 * Total number of occurrences over all characters.
		 */
		int allLength;
	}

	/**
	 * インデックス作成.
	 *
	 * @param list
	 * @return
	 */
	public final static Object createIndex(final IString[] list) {
		// A null array yields null instead of an index.
		if (list == null) {
			return null;
		}
		int len = list.length;
		// Kept because len is reused below for the map size.
		final int srcLen = len;
		final NOKeyValue<NGramWork> work = new NOKeyValue<NGramWork>(len);
		for (int i = 0; i < len; i++) {
			// Null and empty entries add nothing but keep their slot, so line numbers still equal
			// indexes into list.
			if (list[i] == null || list[i].length() <= 0) {
				continue;
			}
			final char[] s = list[i].value;
			// 全文字、データ登録.
			final int lenJ = s.length;
			for (int j = 0; j < lenJ; j++) {
				// Each character is keyed by its 16-bit code; the line "abca" adds occurrences at
				// positions 0 and 3 under 'a', with end true only for position 3.
				final int ch = (s[j] & 0xffff);
				// マップに登録.
				NGramWork w;
				if ((w = work.get(ch)) == null) {
					w = new NGramWork();
					w.element = ch;
					work.put(ch, w);
				}
				// ngram情報を追加.
				w.info.add(new NGramInfo(j, j + 1 == lenJ, i));
			}
		}

		// 複数作成.
		int cnt = 0;
		int allLength = 0;
		len = work.size();
		// The map returned by reset() serves as the iterator; next() yields a key and nextValue()
		// the value for that key.
		NOKeyValue<NGramWork> it = work.reset();
		final NGramElement[] emList = new NGramElement[len];
		while (it.hasNext()) {
			final int code = it.next();
			final NGramWork w = it.nextValue();
			final OList<NGramInfo> tmp = w.info;
			final int infoLen = tmp.size();
			final NGramInfo[] info = new NGramInfo[infoLen];
			for (int j = 0; j < infoLen; j++) {
				info[j] = tmp.get(j);
			}
			allLength += infoLen;
			// Sorting by line and then position gives the per-line runs that every search below
			// relies on.
			Arrays.sort(info);
			final NGramElement em = new NGramElement();
			em.element = code;
			em.info = info;
			emList[cnt++] = em;
		}

		// Map iteration order is not relied on; sorting by code is what makes searchNGramElements
		// valid.
		Arrays.sort(emList);

		final NGramIndex ret = new NGramIndex();
		ret.list = emList;
		ret.srcLength = srcLen;
		ret.src = list;
		ret.allLength = allLength;

		return ret;
	}

	// 二分検索.
	private final static int searchNGramElements(final NGramElement[] elements, final int key) {
		// Binary search on element codes; returns the array index, or -1 when the character never
		// occurs.
		int low = 0;
		int high = elements.length - 1;
		int mid;
		int midVal;
		while (low <= high) {
			mid = (low + high) >>> 1;
			midVal = elements[mid].element;
			if (midVal < key) {
				low = mid + 1;
			} else if (midVal <= key) {
				return mid;
			} else {
				high = mid - 1;
			}
		}
		return -1;
	}

	// 二分検索(一致した行番号の先頭位置を返す).
	private final static int searchNGramInfo(final NGramInfo[] infos,
			final int key) {
		int low = 0;
		int high = infos.length - 1;
		int mid;
		int midVal;
		// First binary-searches for any entry of the given line.
		while (true) {
			if (low > high) {
				return -1;
			}
			mid = (low + high) >>> 1;
			midVal = infos[mid].lineNo;
			if (midVal < key) {
				low = mid + 1;
			} else if (midVal <= key) {
				break;
			} else {
				high = mid - 1;
			}
		}
		while (--mid >= 0 && infos[mid].lineNo == key) {
		}
		// mid drops below zero only when the run starts at index 0.
		if (mid < 0) {
			return 0;
		}
		return mid + 1;
	}

	// indexOfを行う.
	private final static int nextEq(final IString[] list, final int no,
			final IString value, final int off) {
		// value[0]には [no]及び[off]は一致しているので、[1]以降から次の文字をチェックする.
		final char[] src = list[no].value;
		final char[] chk = value.value;
		final int len = chk.length;
		// Fails when the pattern would run past the end of the line, which also keeps the array
		// access in bounds.
		if (src.length < off + len) {
			return -1;
		}
		// Index 0 is skipped because callers pass only positions where the first character already
		// matched.
		int p = 1;
		for (int i = off + 1; p < len; i++, p++) {
			if (src[i] != chk[p]) {
				break;
			}
		}
		// p reaches len only if every remaining character matched; a one-character pattern passes
		// without any comparison.
		if (p == len) {
			return off;
		}
		return -1;
	}

	// indexOfを行う(最後から).
	private final static int lastEq(final IString[] list, final int no,
			final IString value, final int off) {
		final char[] src = list[no].value;
		final char[] chk = value.value;
		// off is the candidate start of the pattern; the bounds test works as in nextEq.
		if (src.length < off + chk.length) {
			return -1;
		}
		int p = 0;
		// value[長さ-1]は必ず一致しているので[長さ-2]まで検索する.
		final int len = chk.length - 1;
		for (int i = off; p < len; i++, p++) {
			if (src[i] != chk[p]) {
				break;
			}
		}
		// Here the last character is skipped instead, since endsWith picks off so that the final
		// pattern character lands on an occurrence that already matched.
		if (p == len) {
			return off;
		}
		return -1;
	}

	/**
	 * ワードのstartsWithを行う.
	 *
	 * @param ngram
	 * @param value
	 * @return
	 */
	public final static LikePositionList startsWith(final Object ngram,
			final IString value) {
		final NGramIndex index = (NGramIndex) ngram;
		final int p;
		// If the pattern's first character occurs nowhere, no line can match and null is returned
		// instead of an empty list.
		if ((p = searchNGramElements(index.list, value.value[0])) == -1) {
			return null;
		}
		final LikePositionList res = new LikePositionList(false,
				index.srcLength);
		final NGramInfo[] info = index.list[p].info;
		final int len = info.length;
		final int strLen = value.length;

		// 高速処理.
		if (strLen == 1) {
			// A one-character pattern matches exactly the lines whose first character is that
			// character; the stored offset 1 is where a following condition may begin.
			for (int i = 0; i < len; i++) {
				if (info[i].position == 0) {
					res.add(info[i].lineNo, 1);
				}
			}
			return res;
		}

		// String先頭ヒットの場合のみ.
		final IString[] src = index.src;
		NGramInfo hit;
		for (int i = 0; i < len; i++) {
			// Only an occurrence at position 0 can start the line, so each line is checked at most
			// once.
			if ((hit = info[i]).position == 0) {
				if (nextEq(src, hit.lineNo, value, 0) == 0) {
					// The stored offset is the pattern length, one past the match; for the pattern
					// "ab" on the line "abc" that is 2.
					res.add(hit.lineNo, strLen);
				}
			}
		}

		return res;
	}

	/**
	 * ワードのendWithを行う.
	 *
	 * @param ngram
	 * @param value
	 * @return
	 */
	public final static LikePositionList endsWith(
			final LikePositionList and, final Object ngram, final IString value) {
		// Works from the pattern's last character, whose occurrences flagged end are the lines
		// ending in that character.
		final NGramIndex index = (NGramIndex) ngram;
		int strLen = value.length;

		final int p;
		if ((p = searchNGramElements(index.list, value.value[strLen - 1])) == -1) {
			return null;
		}

		// Distance from the pattern start to its last character, so hit.position - lastStart is
		// where the pattern must begin; for the line "xyab" and the pattern "ab", the 'b' at 3
		// gives start 2.
		final int lastStart = strLen - 1;
		final NGramInfo[] info = index.list[p].info;
		final LikePositionList res;
		NGramInfo hit;

		// With an earlier result only its lines are examined, and the suffix must start at or
		// after the offset that result recorded.
		if (and != null) {
			res = and.newList();
			final int len = and.length();

			final IString[] src = index.src;
			IString nowSrc;
			int line;
			int off;
			int j;
			int startOff;
			if(strLen == 1) {
				for (int i = 0; i < len; i++) {
					// Finds the first occurrence of the character on the earlier result's line,
					// then scans that line's run in position order.
					if ((j = searchNGramInfo(info, and.position(i))) != -1) {
						final int infoLen = info.length;
						line = and.position(i);
						off = and.offset(i);
						nowSrc = src[line];
						for (; j < infoLen && line == (hit = info[j]).lineNo; j++) {
							if (hit.end) {
								// Rejects a suffix that would begin inside text the earlier
								// condition already consumed.
								if (hit.position - lastStart >= off) {
									if (nowSrc.length >= off + strLen) {
										res.add(hit.lineNo, hit.position);
									}
								}
							}
						}
					}
				}
			} else {
				for (int i = 0; i < len; i++) {
					if ((j = searchNGramInfo(info, and.position(i))) != -1) {
						final int infoLen = info.length;
						line = and.position(i);
						off = and.offset(i);
						nowSrc = src[line];
						for (; j < infoLen && line == (hit = info[j]).lineNo; j++) {
							if (hit.end) {
								if (hit.position - lastStart >= off) {
									if (nowSrc.length >= off + strLen) {
										if (lastEq(src, hit.lineNo, value,
												(startOff = hit.position
														- lastStart)) == startOff) {
											// The recorded offset is the position of the last
											// character, not one past it as in startsWith and
											// indexOf.
											res.add(hit.lineNo, hit.position);
										}
									}
								}
							}
						}
					}
				}
			}
			return res;
		} else {

			// With no earlier result, every occurrence flagged end is a candidate line.
			res = new LikePositionList(false, index.srcLength);
			final int len = info.length;

			if (strLen == 1) {
				for (int i = 0; i < len; i++) {
					if (info[i].end) {
						res.add(info[i].lineNo, info[i].position);
					}
				}
			} else {
				final IString[] src = index.src;
				int startOff;
				for (int i = 0; i < len; i++) {
					// 検索文字列より短い行は対象外.
					if ((hit = info[i]).end && hit.position - lastStart >= 0) {
						// lastEq confirms the characters before the last one, starting at
						// startOff.
						if (lastEq(src, hit.lineNo, value,
								(startOff = hit.position - lastStart)) == startOff) {
							res.add(hit.lineNo, hit.position);
						}
					}
				}
			}

			return res;
		}
	}

	/**
	 * ワードのindexOf(starts)を行う.
	 *
	 * @param ngram
	 * @param value
	 * @return
	 */
	public final static LikePositionList indexOf(
			final LikePositionList and, final Object ngram, final IString value) {
		// ngramデータを取得.
		final NGramIndex index = (NGramIndex) ngram;
		final int strLen = value.length;

		// value[0]が存在するか、チェック.
		int p;
		final NGramInfo[] info;
		final IString[] src;
		LikePositionList res;
		// null when the first pattern character occurs nowhere.
		if ((p = searchNGramElements(index.list, value.value[0])) == -1) {
			return null;
		}
		info = index.list[p].info;
		src = index.src;

		// With an earlier result the match must start at or after that result's offset on the same
		// line, and the break keeps only the first match per line.
		if (and != null) {
			// andにヒットする.
			res = and.newList();
			final int len = and.length();
			NGramInfo hit;
			int j;
			int line;
			int infoLen;
			int off;
			if (strLen == 1) {
				// １文字検索ngramの場合.
				for (int i = 0; i < len; i++) {
					if ((j = searchNGramInfo(info, and.position(i))) != -1) {
						infoLen = info.length;
						line = and.position(i);
						off = and.offset(i);
						for (; j < infoLen && line == (hit = info[j]).lineNo; j++) {
							// Positions ascend within a line, so the first hit at or after off is
							// the earliest possible start.
							if (hit.position >= off) {
								// The offset recorded is one past the match, so a following
								// condition starts after it; "b" found at 4 records 5.
								res.add(hit.lineNo, hit.position + strLen);
								break;
							}
						}
					}
				}
			} else {
				// ２文字以上のngramの場合.
				for (int i = 0; i < len; i++) {
					if ((j = searchNGramInfo(info, and.position(i))) != -1) {
						infoLen = info.length;
						line = and.position(i);
						off = and.offset(i);
						for (; j < infoLen && line == (hit = info[j]).lineNo; j++) {
							// Unlike the one-character case, a failed nextEq moves on to the next
							// occurrence in the same line.
							if (hit.position >= off) {
								// value[0]一致の場合は、次の文字チェック.
								if (nextEq(src, line, value, hit.position) == hit.position) {
									res.add(hit.lineNo, hit.position + strLen);
									break;
								}
							}
						}
					}
				}
			}
		} else {
			res = new LikePositionList(false, index.srcLength);
			final int len = info.length;

			int j;

			// With no earlier result every line holding the character matches, and its first
			// occurrence gives the offset.
			if (strLen == 1) {
				// １文字検索ngramの場合.
				for (int i = 0; i < len; i++) {

					j = info[i].lineNo;
					res.add(info[i].lineNo, info[i].position + strLen);
					// Skips the rest of this line's run; i-- undoes the overshoot because the
					// outer loop's i++ then lands on the next line's first entry.
					for (i++; i < len; i++) {
						if (info[i].lineNo != j) {
							i--;
							break;
						}
					}
				}
			} else {
				NGramInfo hit;
				// ２文字以上のngramの場合.
				for (int i = 0; i < len; i++) {

					hit = info[i];

					// value[0]一致の場合は、次の文字チェック.
					if (nextEq(src, hit.lineNo, value, hit.position) == hit.position) {
						res.add(hit.lineNo, hit.position + strLen);
						for (i++; i < len; i++) {
							if (info[i].lineNo != hit.lineNo) {
								i--;
								break;
							}
						}
					}
				}
			}
		}

		return res;
	}

	/**
	 * ワードのequalsを行う.
	 *
	 * @param last
	 *            最後の条件の場合は trueを設定.
	 * @param and
	 * @param ngram
	 * @param value
	 * @param addOff
	 *            ワイルドカードが指定された場合のオフセット.
	 * @param beforeIndexOf
	 *            " it% "みたいなケースの場合のbeforeIndexOf.
	 * @return
	 */
	public final static LikePositionList equalsPosition(final boolean last,
			final LikePositionList and, final Object ngram, final IString value,
			final int addOff, final IString beforeIndexOf) {
		// ngramデータを取得.
		final NGramIndex index = (NGramIndex) ngram;
		final int strLen = value.length;

		// value[0]が存在するか、チェック.
		int p;
		final NGramInfo[] info;
		final IString[] src;
		LikePositionList res;
		// value[0]が存在しない場合(つまり、一致なし).
		if ((p = searchNGramElements(index.list, value.value[0])) == -1) {
			return null;
		}
		info = index.list[p].info;
		src = index.src;

		// Length of the preceding pattern; it is 0 when there is none and is then never read.
		final int bwLen = beforeIndexOf != null ? beforeIndexOf.length : 0;
		int opPos;
		int j;

		// last requires the pattern to end exactly at the end of the line, so each candidate is
		// also checked against the line length.
		if (last) {
			if (and != null) {
				// andにヒットする.
				res = and.newList();
				final int len = and.length();
				NGramInfo hit;
				int line;
				int off;
				int infoLen;
				IString nowSrc;

				if (strLen == 1) {
					// １文字検索ngramの場合.
					for (int i = 0; i < len; i++) {
						if ((j = searchNGramInfo(info, and.position(i))) != -1) {
							infoLen = info.length;
							line = and.position(i);
							// The match must start exactly addOff characters after the previous
							// condition's end; an offset of 3 with addOff 2 requires a start at 5.
							off = and.offset(i) + addOff;
							nowSrc = src[line];
							if (beforeIndexOf == null) {
								for (; j < infoLen
										&& line == (hit = info[j]).lineNo; j++) {
									if (hit.position == off) {
										if (nowSrc.length() ==
											off + strLen) {
											res.add(hit.lineNo, off + strLen);
											break;
										}
									}
								}
							} else {
								// The earlier result recorded one occurrence of the preceding
								// pattern, and later occurrences on the line give other start
								// points. beforeOff is where that recorded occurrence began, and
								// the search starts one past it so it is not retried.
								final int beforeOff = and.offset(i) -
									bwLen;
								int found;
								infoLoop: for (; j < infoLen
										&& line == (hit = info[j]).lineNo; j++) {
									if (hit.position == off) {
										if (nowSrc.length() == off + strLen) {
											res.add(hit.lineNo, off + strLen);
											break;
										}
									}
									for (found = beforeOff + 1; (found = nowSrc
										.indexOf(beforeIndexOf, found)) != -1; found++) {
										// A found occurrence of the preceding pattern ends at
										// found + bwLen, and the hit must sit addOff beyond that;
										// break infoLoop then stops all scanning of this line.
										if (hit.position ==
											(opPos = found + bwLen)
												+ addOff) {
											if (nowSrc.length ==
												opPos + addOff + strLen) {
												res.add(hit.lineNo, opPos + addOff + strLen);
												break infoLoop;
											}
										}
									}
								}
							}
						}
					}
				} else {
					for (int i = 0; i < len; i++) {
						if ((j = searchNGramInfo(info, and.position(i))) != -1) {
							infoLen = info.length;
							line = and.position(i);
							off = and.offset(i) + addOff;
							nowSrc = src[line];
							if (beforeIndexOf == null) {
								for (; j < infoLen
										&& line == (hit = info[j]).lineNo; j++) {
									if (hit.position == off) {
										if (nowSrc.length() ==
											off + strLen) {
											// nextEq checks the rest of the pattern from off,
											// after the length test has fixed where the match must
											// end.
											if (nextEq(src, line, value, off) ==
												off) {
												res.add(hit.lineNo, off + strLen);
												break;
											}
										}
									}
								}
							} else {
								final int beforeOff = and.offset(i) -
									bwLen;
								int found;
								infoLoop: for (; j < infoLen
										&& line == (hit = info[j]).lineNo; j++) {
									if (hit.position == off) {
										if (nowSrc.length() ==
											off + strLen) {
											if (nextEq(src, line, value, off) ==
												off) {
												res.add(hit.lineNo, off + strLen);
												break;
											}
										}
									}
									for (found = beforeOff + 1; (found = nowSrc
										.indexOf(beforeIndexOf, found)) != -1; found++) {
										if (hit.position ==
											(opPos = found + bwLen)
												+ addOff) {
											if (nowSrc.length ==
												opPos + addOff + strLen) {
												if (nextEq(src, line, value,
														(opPos + addOff)) ==
												(opPos + addOff)) {
													res.add(hit.lineNo, opPos + addOff + strLen);
													break infoLoop;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else {

				// With no earlier result the match must start addOff characters from the line
				// start.
				res = new LikePositionList(false, index.srcLength);
				final int len = info.length;
				NGramInfo hit;

				if (strLen == 1) {
					// １文字検索ngramの場合.
					for (int i = 0; i < len; i++) {
						if ((hit = info[i]).position == addOff) {
							// The line must be exactly addOff plus the pattern length long, so the
							// match ends the line.
							if (src[hit.lineNo].length() == strLen + addOff) {
								res.add(hit.lineNo, strLen + addOff);
							}
						}
						// addOffより前の出現は次を検査、それ以外は同一行の残りをスキップ.
						if (hit.position < addOff) {
							continue;
						}
						j = hit.lineNo;
						for (i++; i < len; i++) {
							if (info[i].lineNo != j) {
								i--;
								break;
							}
						}
					}
				} else {
					for (int i = 0; i < len; i++) {
						if ((hit = info[i]).position == addOff) {
							if (src[hit.lineNo].length() == strLen + addOff) {
								if (nextEq(src, hit.lineNo, value, addOff) ==
									addOff) {
									res.add(hit.lineNo, strLen + addOff);
								}
							}
						}
						// addOffより前の出現は次を検査、それ以外は同一行の残りをスキップ.
						if (hit.position < addOff) {
							continue;
						}
						j = hit.lineNo;
						for (i++; i < len; i++) {
							if (info[i].lineNo != j) {
								i--;
								break;
							}
						}
					}
				}
			}
		} else {
			// Without last the match may be followed by more text, so no length check is made.
			if (and != null) {
				// andにヒットする.
				res = and.newList();
				final int len = and.length();
				NGramInfo hit;
				int line;
				int off;
				int infoLen;

				if (strLen == 1) {
					// １文字検索ngramの場合.
					for (int i = 0; i < len; i++) {
						if ((j = searchNGramInfo(info, and.position(i))) != -1) {
							infoLen = info.length;
							line = and.position(i);
							off = and.offset(i) + addOff;
							if (beforeIndexOf == null) {
								for (; j < infoLen
										&& line == (hit = info[j]).lineNo; j++) {
									if (hit.position == off) {
										// The recorded offset is one past the match, ready for a
										// following condition.
										res.add(hit.lineNo, off + strLen);
										break;
									}
								}
							} else {
								final int beforeOff = and.offset(i) -
									bwLen;
								final IString nowSrc = src[line];
								int found;
								infoLoop: for (; j < infoLen
										&& line == (hit = info[j]).lineNo; j++) {
									if (hit.position == off) {
										res.add(hit.lineNo, off + strLen);
										break;
									}
									for (found = beforeOff + 1; (found =
										nowSrc.indexOf(beforeIndexOf, found)) != -1; found++) {
										if (hit.position ==
											(opPos = found + bwLen)
												+ addOff) {
											res.add(hit.lineNo, opPos + addOff + strLen);
											break infoLoop;
										}
									}
								}
							}
						}
					}
				} else {
					for (int i = 0; i < len; i++) {
						if ((j = searchNGramInfo(info, and.position(i))) != -1) {
							infoLen = info.length;
							line = and.position(i);
							off = and.offset(i) + addOff;
							if (beforeIndexOf == null) {
								for (; j < infoLen
										&& line == (hit = info[j]).lineNo; j++) {
									if (hit.position == off) {
										if (nextEq(src, line, value, off) ==
											off) {
											res.add(hit.lineNo, off + strLen);
											break;
										}
									}
								}
							} else {
								final int beforeOff = and.offset(i) -
									bwLen;
								final IString nowSrc = src[line];
								int found;
								infoLoop: for (; j < infoLen
										&& line == (hit = info[j]).lineNo; j++) {
									if (hit.position == off) {
										if (nextEq(src, line, value, off) ==
											off) {
											res.add(hit.lineNo, off + strLen);
											break;
										}
									}
									for (found = beforeOff + 1; (found =
										nowSrc.indexOf(beforeIndexOf, found)) != -1; found++) {
										if (hit.position ==
											(opPos = found + bwLen)
												+ addOff) {
											if (nextEq(src, line, value,
													(opPos + addOff)) ==
												(opPos + addOff)) {
												res.add(hit.lineNo, opPos + addOff + strLen);
												break infoLoop;
											}
										}
									}
								}
							}
						}
					}
				}
			} else {

				res = new LikePositionList(false, index.srcLength);
				final int len = info.length;

				if (strLen == 1) {
					// １文字検索ngramの場合.
					for (int i = 0; i < len; i++) {
						// Positions ascend within a line, so once one reaches addOff the rest of
						// that line's entries are skipped.
						j = info[i].lineNo;
						if (info[i].position == addOff) {
							res.add(info[i].lineNo, strLen + addOff);
							for (i++; i < len; i++) {
								if (info[i].lineNo != j) {
									i--;
									break;
								}
							}
						}
						else if (info[i].position > addOff) {
							for (i++; i < len; i++) {
								if (info[i].lineNo != j) {
									i--;
									break;
								}
							}
						}
					}
				} else {
					for (int i = 0; i < len; i++) {
						j = info[i].lineNo;
						if (info[i].position == addOff) {
							if (nextEq(src, info[i].lineNo, value, addOff) ==
								addOff) {
								res.add(info[i].lineNo, strLen + addOff);
								for (i++; i < len; i++) {
									if (info[i].lineNo != j) {
										i--;
										break;
									}
								}
							}
						}
						else if (info[i].position > addOff) {
							for (i++; i < len; i++) {
								if (info[i].lineNo != j) {
									i--;
									break;
								}
							}
						}
					}
				}
			}
		}
		// null comes only from the early return when the first character is missing; otherwise an
		// empty list means that no line matched.
		return res;
	}
}
