/* Stand-in for the in-app billing library, which is not rebuilt: there is no store here, so it always answers unpaid. */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
