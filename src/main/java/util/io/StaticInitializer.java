package util.io;

/** Created once when StreamToBytes is loaded; it holds no state. */
final class StaticInitializer {
}
