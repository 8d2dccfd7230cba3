package applier;

/**
 * Holds the target that a font result is applied to.
 */
public final class TypefaceApplier {
    public final Object target;

    public TypefaceApplier(Object target) {
        this.target = target;
    }
}
