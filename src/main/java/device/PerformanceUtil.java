package device;

/**
 * Rough device class: a box with at least four cores and 256 MB of heap counts as high
 * performance (the app then sizes its thread pool by the core count).
 */
public abstract class PerformanceUtil {

    public static boolean isHighPerformance() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.availableProcessors() >= 4 && runtime.maxMemory() >= 256L * 1024 * 1024;
    }
}
