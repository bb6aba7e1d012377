/*
 * Evaluates a LIKE pattern against a sorted array of index strings and hands the matching row
 * positions to an NAdd. create turns the pattern into a token array of IString literals and
 * Integer markers, and search or searchNGram walk that array left to right. Each literal narrows a
 * LikePositionList of (row, offset) candidates, where the offset is the point just past the text
 * matched so far. bw holds the literal that followed the last "%", plus anything matched after it,
 * so a failed check can be retried from that literal's next occurrence. A trailing fixed-width
 * marker is checked after the loop.
 */
package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.util.NAdd;

/**
 * likeの解析格納.
 *
 */
final class SearchLike {
	protected final static Object[] create(String like)
		throws Exception {
		// The token array returned by the parser is changed in place, so create returns that same
		// array with only its String entries replaced.
		LikeParser lp = LikeAnalyzer.parser(like);
		Object[] ps = lp.parser;
		int len = ps.length;
		for(int i = 0; i < len; i ++) {
			if(ps[i] instanceof String) {
				ps[i] = new IString((String)ps[i]);
			}
		}
		return ps;
	}
	
	protected final static void search(NAdd result, IString[] indexs, Object[] ps)
		throws Exception {
		int p;
		int len = ps.length;
		int allLen = indexs.length;
		// -99 means no marker has been read yet; reaching a literal in that state is rejected as
		// bad LIKE syntax.
		int n = -99;
		boolean last = false;
		LikePositionList list = null;
		LikePositionList newList = null;
		IString bw = null;
		
		for(int i = 0; i < len; i ++) {
			if(ps[i] instanceof Integer) {
				// -9 does not replace n; it only flags that the next literal must end the value.
				if(((Integer)ps[i]).intValue() == -9) {
					last = true;
					continue;
				}
				n = (Integer)ps[i];
				continue;
			}
			IString v = (IString)ps[i];
			
			// A positive n means the literal must start exactly n characters after the current
			// offset.
			if(n > 0) {
				// 前指定.
				if(list == null) {
					list = new LikePositionList(allLen);
				}
				newList = list.newList();
				
				int rLen = list.length();
				
				// 最終レコードの場合.
				if(last != false) {
					// On the final literal the value length must equal offset+n+literal length, so
					// the match also ends the value.
					if(bw == null) {
						for(int j = 0; j < rLen; j ++) {
							IString value = indexs[list.position(j)];
							if(value.length() ==
								(list.offset(j) + n + v.length()) &&
								value.equals(list.offset(j) + n, v, 0, v.length())) {
								newList.add(list.position(j), list.offset(j) + n + v.length());
							}
						}
					} else {
						int bwLen = bw.length;
						for(int j = 0; j < rLen; j ++) {
							IString value = indexs[list.position(j)];
							// 一致しない場合は前方文字列の次の出現位置から再検査.
							do {
								if(value.length() ==
									(list.offset(j) + n + v.length()) &&
									value.equals(list.offset(j) + n, v, 0, v.length())) {
									newList.add(list.position(j), list.offset(j) + n + v.length());
									break;
								} else if((p = value.indexOf(bw, list.offset(j) - (bwLen - 1))) != -1) {
									list.offset(j, p + bwLen);
								} else {
									break;
								}
							} while(true);
						}
					}
				
				// 最終レコードでない場合.
				} else {
					if(bw == null) {
						for(int j = 0; j < rLen; j ++) {
							IString value = indexs[list.position(j)];
							if(value.length() >=
								(list.offset(j) + n + v.length()) &&
								value.equals(list.offset(j) + n, v, 0, v.length())) {
								newList.add(list.position(j), list.offset(j) + n + v.length());
							}
						}
					} else {
						for(int j = 0; j < rLen; j ++) {
							IString value = indexs[list.position(j)];
							// 一致しない場合は前方文字列の次の出現位置から再検査.
							do {
								if(value.length() >=
										(list.offset(j) + n + v.length()) &&
										value.equals(list.offset(j) + n, v, 0, v.length())) {
									newList.add(list.position(j), list.offset(j) + n + v.length());
									break;
								} else if((p = value.indexOf(bw, list.offset(j) - (bw.length - 1))) != -1) {
									list.offset(j, p + bw.length);
								} else {
									break;
								}
							} while(true);
						}
					}
				}
				
				// last is cleared here, so the suffix block below is skipped; the exact-length
				// check above already anchored the end.
				last = false;
				list = newList;
				newList = null;
				// bw grows to cover the gap and this literal, so later retries look for the whole
				// run that follows the "%".
				bw = bw != null ? new IString(bw, n, v) : null;
				n = -99;
				
			} else {
				if(last == false) {
					switch(n) {
						// 未指定.
						case -99:
							throw new RimDbException("Like構文が不正です");
							
							// 前が"%"の場合.
						case -1:
							if(list != null) {
								newList = list.newList();
								int rLen = list.length();
								for(int j = 0; j < rLen; j ++) {
									// For a literal after "%", the first occurrence at or after
									// the current offset is kept. With no list yet, every row is
									// searched from 0.
									if((p = indexs[list.position(j)].
											indexOf(v, list.offset(j))) != -1) {
										newList.add(list.position(j),
											p + v.length());
									}
								}
							} else {
								newList = new LikePositionList(false, allLen);
								int rLen = allLen;
								for(int j = 0; j < rLen; j ++) {
									if((p = indexs[j].indexOf(v, 0)) != -1) {
										newList.add(j, p + v.length());
									}
								}
							}
							bw = v;
							list = newList;
							newList = null;
							break;
							
						// 後ろが"%"の場合.
						case 0:
							newList = new LikePositionList(false, allLen);
							int rLen = allLen;
							// Because indexs is sorted, rows starting with v form one run. The run
							// begins at the searchBS result, or the slot after it if that row
							// lacks the prefix.
							int j = StringIndex.searchBS(false, indexs, v);
							if(indexs[j].startsWith(v) == false) {
								j ++;
							}
							for(; j < rLen; j ++) {
								if(indexs[j].startsWith(v) == false) {
									break;
								}
								newList.add(j, v.length());
							}
							list = newList;
							newList = null;
							break;
							
						default:
							break;
					}
				}
			}
			
			// 最終条件.
			if(last != false) {
				if(list != null) {
					newList = list.newList();
					int rLen = list.length();
					for(int j = 0; j < rLen; j ++) {
						// The length test keeps the suffix from overlapping text already matched
						// by earlier literals.
						if(indexs[list.position(j)].length >=
							(list.offset(j) + v.length()) &&
							indexs[list.position(j)].endsWith(v)) {
							newList.add(list.position(j), v.length());
						}
					}
				} else {
					newList = new LikePositionList(false, allLen);
					int rLen = allLen;
					for(int j = 0; j < rLen; j ++) {
						if(indexs[j].endsWith(v)) {
							newList.add(j, v.length());
						}
					}
				}
				list = newList;
				newList = null;
				bw = null;
				break;
			}
			
			// 成功データが無い場合.
			if(list == null || 0 >= list.length()) {
				return;
			}
		}
		
		// 後指定.
		if(list != null && 0 < list.length()) {
			// A trailing positive n demands exactly n more characters after the offset, retrying
			// through bw occurrences as above.
			if(n > 0) {
				newList = list.newList();
				int rLen = list.length();

				// 前方系がある場合.
				if(bw != null) {
					int bwLen = bw.length;
					for(int j = 0; j < rLen; j ++) {
						IString value = indexs[list.position(j)];
						do {
							if(value.length() ==
								(list.offset(j) + n)) {
								// The offset is not used after this step, so 0 is stored.
								newList.add(list.position(j), 0);
								break;
							} else if((p = value.indexOf(bw, list.offset(j) - (bwLen - 1))) != -1) {
								list.offset(j, p + bwLen);
							} else {
								break;
							}
						} while(true);
					}
				} else {
					for(int j = 0; j < rLen; j ++) {
						if(indexs[list.position(j)].length() ==
							(list.offset(j) + n)) {
							newList.add(list.position(j), 0);
						}
					}
				}
				list = newList;
				newList = null;
				if(0 >= list.length()) {
					return;
				}
			}
			// 格納.
			list.list(result);
		}
	}
	
	/**
	 * Same token walk as search, but each step is delegated to the NGram index, and rows are read
	 * from its src array.
	 */
	protected final static void searchNGram(NAdd result, Object ngram, Object[] ps)
		throws Exception {
		IString[] indexs = ((NGram.NGramIndex)ngram).src;
		int len = ps.length;
		int allLen = indexs.length;
		int n = -99;
		LikePositionList list = null;
		LikePositionList newList = null;
		boolean last = false;
		IString bw = null;
		
		for(int i = 0; i < len; i ++) {
			if(ps[i] instanceof Integer) {
				if(((Integer)ps[i]).intValue() == -9) {
					last = true;
					continue;
				}
				n = (Integer)ps[i];
				continue;
			}
			IString v = (IString)ps[i];
			
			if(n > 0) {
				// 前指定.
				if(list == null) {
					list = new LikePositionList(allLen);
				}
				
				// 最終レコードの場合.
				if(last != false) {
					// The boolean tells equalsPosition whether this literal must also end the
					// value. last is then cleared so the suffix step is skipped.
					newList = NGram.equalsPosition(true, list, ngram, v, n, bw);
					last = false;
				} else {
					newList = NGram.equalsPosition(false, list, ngram, v, n, bw);
				}
				list = newList;
				newList = null;
				bw = bw != null ? new IString(bw, n, v) : null;
				n = -99;
				
			} else {
				if(last == false) {
					switch(n) {
						// 未指定.
						case -99:
							throw new RimDbException("Like構文が不正です");
							
						// 前が"%"の場合.
						case -1:
							list = NGram.indexOf(list, ngram, v);
							bw = v;
							break;
							
						// 後ろが"%"の場合.
						case 0:
							list = NGram.startsWith(ngram, v);
							break;
							
						default:
							break;
					}
				}
			}
			
			// 最終条件.
			if(last != false) {
				list = NGram.endsWith(list, ngram, v);
				bw = null;
				break;
			}
			
			// 成功データが無い場合.
			if(list == null || 0 >= list.length()) {
				return;
			}
		}
		
		// 後指定.
		if(list != null && 0 < list.length()) {
			if(n > 0) {
				// endOffset filters the list in place for the trailing gap, so list is reread
				// afterwards.
				list.endOffset(n, indexs, bw);
				if(0 >= list.length()) {
					return;
				}
			}
			// 格納.
			list.list(result);
		}
	}
	
}
