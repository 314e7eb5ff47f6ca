package ca.qualalor.oncallhealthandroid;

public final class BuildConfig {
    public static final String APPLICATION_ID = "example.sampleclinic.app";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "SampleClinic";
    public static final String organizationIdCa = null;
    public static final String organizationIdUs = "377";
    public static final int VERSION_CODE = 36000;
    public static final String VERSION_NAME = "3.60.0";
}
