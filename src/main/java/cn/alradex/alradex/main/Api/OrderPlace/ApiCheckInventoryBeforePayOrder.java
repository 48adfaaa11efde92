/*
 * Declares a public class that has no fields or methods.
 */
package cn.alradex.alradex.main.Api.OrderPlace;

public class ApiCheckInventoryBeforePayOrder {
}
