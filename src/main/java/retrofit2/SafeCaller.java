package retrofit2;

/**
 * The app's own contract (not part of Retrofit): a caller whose request results are dropped once
 * it reports itself cancelled, as a finished screen does.
 */
public interface SafeCaller {
    boolean isCancel();
}
