/*
 * Translates external string codes to internal ones with two fixed lookup tables, one for a
 * primary code and one for a secondary code. Each method is a plain switch on the exact string,
 * with a fallback result for anything not listed. The two tables are independent of each other.
 */
package we.studio.embed;

/**
 * Maps an external code to the SDK's internal code.
 */
public class CodeRemapper {
    /** Codes without a mapping give "99". */
    public static String remapPrimary(String src) {
        String result;

        // The switch matches the whole string exactly, so "03" or " 3" fall to the default. A null
        // argument makes the switch throw NullPointerException.
        switch (src) {
            // Codes are not kept as they are: "1" becomes "9", and "13" becomes "1".
            case "1":
                result = "9";
                break;
            // Only "2" and "25" map to themselves in this table.
            case "2":
                result = "2";
                break;
            case "3":
                result = "4";
                break;
            case "4":
                result = "10";
                break;
            case "5":
                result = "3";
                break;
            case "6":
                result = "8";
                break;
            case "7":
                result = "0";
                break;
            case "8":
                result = "6";
                break;
            case "9":
                result = "22";
                break;
            case "10":
                result = "18";
                break;
            case "11":
                result = "17";
                break;
            case "12":
                result = "11";
                break;
            case "13":
                result = "1";
                break;
            case "14":
                result = "31";
                break;
            case "15":
                result = "32";
                break;
            case "16":
                result = "26";
                break;
            case "17":
                result = "12";
                break;
            case "18":
                result = "19";
                break;
            case "19":
                result = "20";
                break;
            case "20":
                result = "33";
                break;
            case "21":
                result = "34";
                break;
            case "22":
                result = "35";
                break;
            case "23":
                result = "24";
                break;
            case "24":
                result = "30";
                break;
            case "25":
                result = "25";
                break;
            case "26":
                result = "28";
                break;
            case "27":
                result = "29";
                break;
            case "28":
                result = "27";
                break;
            case "29":
                result = "36";
                break;
            case "30":
                result = "38";
                break;
            case "31":
                result = "39";
                break;
            case "32":
                result = "40";
                break;
            case "33":
                result = "44";
                break;
            case "34":
                result = "45";
                break;
            case "35":
                result = "46";
                break;
            case "36":
                result = "47";
                break;
            case "37":
                result = "48";
                break;
            case "38":
                result = "51";
                break;
            case "39":
                result = "49";
                break;
            case "40":
                result = "52";
                break;
            case "41":
                result = "53";
                break;
            case "42":
                result = "54";
                break;
            case "43":
                result = "55";
                break;
            case "44":
                result = "56";
                break;
            case "45":
                result = "42";
                break;
            case "46":
                result = "57";
                break;
            case "47":
                result = "5";
                break;
            case "48":
                result = "37";
                break;
            case "49":
                result = "58";
                break;
            case "50":
                result = "59";
                break;
            case "51":
                result = "60";
                break;
            case "52":
                result = "61";
                break;
            case "53":
                result = "50";
                break;
            case "54":
                result = "62";
                break;
            case "55":
                result = "64";
                break;
            case "56":
                result = "63";
                break;
            case "57":
                result = "65";
                break;
            // "58" and "59" are the one pair that share a result, both giving "67". Every other
            // listed code maps to a result of its own.
            case "59":
            case "58":
                result = "67";
                break;
            // No listed code yields "99", so this result always means the input was unmapped; for
            // example, "0" or "60" gives "99".
            default:
                result = "99";
                break;
        }
        return result;
    }

    /** Codes without a mapping give "4". */
    public static String remapSecondary(String src) {
        String result;

        // This switch follows the same exact-match rule and null behaviour as the primary table.
        switch (src) {
            // Values shift here too: "4" becomes "2" and "7" becomes "5".
            case "1":
                result = "0";
                break;
            case "2":
                result = "1";
                break;
            case "3":
                result = "3";
                break;
            case "4":
                result = "2";
                break;
            case "7":
                result = "5";
                break;
            case "8":
                result = "6";
                break;
            // Reached for "5", "6", "9" and any other unlisted code. No listed code yields "4", so
            // this result marks an unmapped input.
            default:
                result = "4";
                break;
        }

        return result;

    }
}
