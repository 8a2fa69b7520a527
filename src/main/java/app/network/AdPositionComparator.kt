/*
 * Orders ad entries ascending by ad_position, which is parsed from its text form as an Int; a
 * value that isn't an integer throws NumberFormatException.
 */
package app.network

import com.obvomex.custom.network.response.settingsResponse.AppMonetizationData
import java.util.Comparator

class AdPositionComparator<T> : Comparator<AppMonetizationData> {
    override fun compare(o1: AppMonetizationData, o2: AppMonetizationData): Int {
        return (
                compareValues(
                    o1.ad_position.toString().toInt(),
                    o2.ad_position.toString().toInt()
                ))
    }
}
