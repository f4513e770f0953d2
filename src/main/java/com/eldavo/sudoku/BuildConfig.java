package com.eldavo.sudoku;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
