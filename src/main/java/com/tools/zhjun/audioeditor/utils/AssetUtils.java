/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.tools.zhjun.audioeditor.utils;

public class AssetUtils {
}
