/*
 * Empty subclass of GCBaseGreeting; it gives this request its own type without adding any fields.
 */
package com.mivaro.goldcloud.module.invoice.http.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCInvoiceGreeting extends GCBaseGreeting{
}
