package app.core;

/**
 * The name the detail and ad code use for MeasurementDatabase; getInstance is inherited.
 */
public final class MeasurementRepository extends MeasurementDatabase {
    private MeasurementRepository() {
        super(null);
    }
}
