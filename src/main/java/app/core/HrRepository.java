package app.core;

/**
 * The name the sharing code uses for MeasurementDatabase; getInstance is inherited.
 */
public final class HrRepository extends MeasurementDatabase {
    private HrRepository() {
        super(null);
    }
}
