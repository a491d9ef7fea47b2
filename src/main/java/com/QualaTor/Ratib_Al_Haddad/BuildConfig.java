package com.QualaTor.Ratib_Al_Haddad;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
