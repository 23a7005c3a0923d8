package app.core;

/**
 * Base of the builders of the property maps sent to analytics and CRM (app attributes, user
 * properties). The builders work through static methods.
 */
public abstract class AnalyticsProperties {
}
