/*
 * A last-in-first-out stack of QDetail items that keeps all of Stack's behavior unchanged.
 */
package com.lanvetec.util;

import java.util.Stack;

public class WDQueue extends Stack<QDetail>{
}
