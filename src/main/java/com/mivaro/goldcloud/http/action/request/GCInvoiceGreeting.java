/*
 * Request type with no fields of its own beyond what GCBaseGreeting supplies.
 */
package com.mivaro.goldcloud.http.action.request;

import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCInvoiceGreeting extends GCBaseGreeting {
}
