package app.finance.model;

/**
 * Declares no fields or methods.
 */
public class FinanceModule {
}
