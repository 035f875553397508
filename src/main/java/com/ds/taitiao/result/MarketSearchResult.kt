package com.ds.taitiao.result

/**
 * The choices of the goods filter: hot keys, brands and countries.
 */
class MarketSearchResult {
    var hot: List<HotBean>? = null
    var brand: List<BrandBean>? = null
    var country: List<CountryBean>? = null

    class HotBean {
        var hot_key_name: String = ""
        var isSelect = false
    }

    class BrandBean {
        var brand_name: String = ""
        var isSelect = false
    }

    class CountryBean {
        var country_name: String = ""
        var isSelect = false
    }
}
