/*
 * Holds a fixed, ordered list of cities with their coordinates and provinces; it has no lookup, so
 * callers search or index the list themselves.
 */
package com.calrodor.chat.data.model

object CityPresets {
    /**
     * Latitudes are signed decimal degrees, negative south of the equator: Jakarta at -6.2088 lies
     * south and Medan at 3.5952 lies north. Every entry passes a province, so the empty default
     * from CityItem never appears here. Names are display strings, such as "Denpasar / Bali".
     */
    val list = listOf(
        CityItem("Jakarta", -6.2088, 106.8456, "DKI Jakarta"),
        CityItem("Bandung", -6.9175, 107.6191, "Jawa Barat"),
        CityItem("Surabaya", -7.2575, 112.7521, "Jawa Timur"),
        CityItem("Yogyakarta", -7.7956, 110.3695, "DI Yogyakarta"),
        CityItem("Semarang", -6.9667, 110.4167, "Jawa Tengah"),
        CityItem("Bekasi", -6.2383, 106.9756, "Jawa Barat"),
        CityItem("Tangerang", -6.1783, 106.6319, "Banten"),
        CityItem("Depok", -6.4025, 106.7942, "Jawa Barat"),
        CityItem("Bogor", -6.5971, 106.8060, "Jawa Barat"),
        CityItem("Malang", -7.9666, 112.6326, "Jawa Timur"),
        CityItem("Medan", 3.5952, 98.6722, "Sumatera Utara"),
        CityItem("Palembang", -2.9761, 104.7754, "Sumatera Selatan"),
        CityItem("Makassar", -5.1477, 119.4327, "Sulawesi Selatan"),
        CityItem("Denpasar / Bali", -8.6705, 115.2126, "Bali"),
        CityItem("Batam", 1.1301, 104.0529, "Kepulauan Riau"),
        CityItem("Bandar Lampung", -5.4500, 105.2667, "Lampung"),
        CityItem("Pekanbaru", 0.5071, 101.4478, "Riau"),
        CityItem("Banjarmasin", -3.3194, 114.5908, "Kalimantan Selatan"),
        CityItem("Balikpapan", -1.2654, 116.8312, "Kalimantan Timur"),
        CityItem("Samarinda", -0.5016, 117.1265, "Kalimantan Timur")
    )
}
