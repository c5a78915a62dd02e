/*
 * Maps readable category names to identifier strings as compile-time constants, so each use is
 * inlined as the literal. The values are decimal digit strings, not numbers, and the order in
 * which they are declared follows the names, not the values. Each value appears only once, so a
 * value leads back to exactly one name.
 */
package ca.elnelix.liberty

object CategoryIds {
    /**
     * ALL_ADS holds the lowest value, "0".
     */
    const val ALL_ADS = "0"
    const val COMMUNITY = "1"
    /**
     * The order is not numeric: SERVICES "72" sits between COMMUNITY "1" and CLASSES_AND_LESSONS
     * "4".
     */
    const val SERVICES = "72"
    const val CLASSES_AND_LESSONS = "4"
    const val MUSICAL_INSTRUMENTS = "17"
    const val TICKETS = "14"
    const val REAL_ESTATE = "34"
    const val JOBS = "45"
    const val CARS_AND_VEHICLES = "27"
    const val BOAT_AND_WATERCRAFT = "29"
    /**
     * Eight-digit values like this one sit beside short ones, but all of them fit in an Int if
     * parsed; the largest, "36611001", is far below 2147483647.
     */
    const val REAL_ESTATE_FOR_RENT = "30349001"
    const val REAL_ESTATE_FOR_SALE = "30353001"
    /**
     * Being strings, the values compare as text: "10" sorts before "4" because '1' < '4'. They
     * must be parsed to sort by number.
     */
    const val BUY_AND_SELL = "10"

    const val PERSONALS = "63"
    const val OUTDOOR_AND_GARDEN = "19"
    const val PETS = "112"
    const val BUSINESS_AND_INDUSTRIAL = "145"
    const val FREE_STUFF = "17220001"
    const val ELNELIX_VILLAGE = "36611001"

    const val TOOLS = "110"
    const val SPORTING_GOODS_AND_EXERCISE = "111"
    const val HOBBIES_AND_CRAFTS = "139"
    const val HEALTH_AND_SPECIAL_NEEDS = "140"
    const val VIDEO_GAMES_AND_CONSOLE = "141"
    const val HOME_APPLIANCES = "107"

    const val LAWN_TREE_MAINTENANCE_AND_EAVESTROUGH = "750"

    const val POWER_TOOLS =  "703"

    const val HOT_TUBS_AND_POOLS =  "681"
    const val BBQS_AND_OUTDOOR_COOKING = "678"
    const val DECKS_AND_FENCES = "679"
    const val LAWNMOWERS_AND_LEAFBLOWERS = "682"
    const val SNOWBLOWERS = "688"

    const val GUITARS = "613"
    const val HOCKEY = "659"
    const val MOUNTAIN_BIKE  = "644"
    const val SNOWBOARDS = "665"
    const val BASKETBALL =  "653"
    const val EXERCISE_EQUIPMENT =  "655"

    const val TOYS_AND_GAMES = "108"

    const val REFRIGERATORS = "696"
    const val WASHERS_AND_DRYERS = "700"

    const val CLOTHING_SHOES_AND_ACCESSORIES = "274"
    const val DISCUSSIONS = "637"
    const val PHONES = "760"
    const val IPADS_AND_TABLETS = "776"
    const val MONITORS = "782"
    /**
     * TVS uses an eight-digit value, while the neighbouring electronics names use three digits.
     */
    const val TVS = "15093002"

    const val FIREPLACE_AND_FIREWOOD = "15058001"

    const val DOGS = "126"

    const val OUTDOOR_TOOLS_AND_STORAGE = "685"
    const val PATIO_AND_GARDEN_FURNITURE = "686"

    const val COUCHES_AND_FUTONS = "238"
    const val DESKS = "239"
    const val TV_TABLES_AND_ENTERTAINMENT_UNITS = "242"
    const val COFFEE_TABLES = "241"
    const val CHAIRS_AND_RECLINERS = "245"
    const val DINING_TABLES_AND_SETS = "243"
    const val HUTCHES_AND_DISPLAY_CABINETS = "250"

    const val HOME_RENOVATION_MATERIALS = "727"
    const val HARDWARE_NAILS_AND_SCREWS = "731"
    const val CABINETS_AND_COUNTERTOPS = "728"
    const val WINDOWS_DOORS_AND_TRIMS = "757"
    const val ROOFING = "735"
    const val FLOORS_AND_WALLS = "730"
    const val PLUMBING_SINKS_TOILETS_AND_SHOWER = "734"

    const val CHILDCARE_AND_NANNY = "84"
    const val TUTORS_AND_LANGUAGES = "169"

    const val CARS = "174"
    const val CLASSIC_CARS = "122"

    const val FURNITURE = "235"

    const val VACATION_RENTALS = "800"
    const val HOME_DECOR_AND_ACCENTS =  "720"

    const val STROLLERS_CARRIERS_AND_CAR_SEATS = "270"

    const val RUGS_CARPETS_AND_RUNNERS =  "723"
    const val WINDOW_TREATMENT = "724"
    const val CURTAINS = "717"
    const val INDOOR_LIGHTING_AND_FANS = "721"
}
