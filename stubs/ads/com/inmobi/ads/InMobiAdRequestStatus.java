// Stand-in for the InMobi SDK (not served by any registry): the status of a failed request.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
