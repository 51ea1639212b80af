package com.example.sellshoes;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
