/*
 * Decodes a packed 64-bit date and time value read from a PacketReader into a DatetimeValue, and
 * formats a DatetimeValue as SQL-style text. unpackDatetime reads one long and picks the datetime,
 * date or time decoder by field type; each decoder sets the type field. appendValue later switches
 * on that type to choose a writer, so a value must be decoded, or have its type set, before it is
 * formatted. All methods are static and share no state.
 */
package CalnoDex;

class DatetimePacker
{
    protected static void unpackDatetime(PacketReader packet, int fieldType, DatetimeValue packedDatetime) throws Exception
    {
        // Reads exactly one long and fills the caller's DatetimeValue in place.
        long value = packet.readLong();
        decodeByType(packedDatetime, fieldType, value);
    }

    private static void decodeByType(DatetimeValue packedDatetime, int fieldType, long value) throws Exception
    {
        // Field types 7 and 12 use the full datetime decoder, 10 the date decoder and 11 the time
        // decoder. Any other type throws after the long is read but before any field is written.
        switch (fieldType)
        {
            case 7:
            case 12:
                decodeDatetime(packedDatetime, value);
                break;

            case 10:
                decodeDate(packedDatetime, value);
                break;

            case 11:
                decodeTime(packedDatetime, value);
                break;

            default:
                throw new Exception("JSON wrapper: Unsupported MySQL datetime field type: " + fieldType);
        }
    }

    private static void decodeTime(DatetimeValue packedDatetime, long value)
    {
        // The sign is recorded, then only the magnitude is decoded. Above the 24 fraction bits,
        // the hour sits in 10 bits from bit 12, so hours up to 1023 fit; the date fields are
        // zeroed.
        packedDatetime.negative = value < 0;
        value = value < 0 ? -value : value;

        long datePart = extractDatePart(value);
        packedDatetime.year = packedDatetime.month = packedDatetime.day = 0;
        packedDatetime.hour = (int) ((datePart >> 12) % (1 << 10));
        packedDatetime.minute = (int) ((datePart >> 6) % (1 << 6));
        packedDatetime.second = (int) (datePart % (1 << 6));

        packedDatetime.fraction = extractFractionPart(value);
        packedDatetime.type = MysqlTimestampType.MYSQL_TIMESTAMP_TIME;
    }

    private static void decodeDate(DatetimeValue packedDatetime, long value)
    {
        // Reuses the full decode, so the hour, minute, second and fraction are filled from the
        // value as well.
        decodeDatetime(packedDatetime, value);
        packedDatetime.type = MysqlTimestampType.MYSQL_TIMESTAMP_DATE;
    }

    // Upper part: (year * 13 + month), 5 bits day, 5 bits hour, 6 bits minute, 6 bits second; low 24 bits: fraction
    private static void decodeDatetime(DatetimeValue packedDatetime, long value)
    {

        packedDatetime.negative = value < 0;
        // Taking the absolute value first matters because Java's % on a negative long gives a
        // negative remainder.
        value = value < 0 ? -value : value;

        packedDatetime.fraction = extractFractionPart(value);
        final long ymdhmsPart = extractDatePart(value);

        // Dropping the 17 time bits leaves day and year-month, and dropping 5 more bits leaves
        // year * 13 + month. For example, a year-month value of 40 gives year 3 and month 1.
        long ymdPart = ymdhmsPart >> ((6 + 6) + 5);
        long ymPart = ymdPart >> 5;
        // For example, hour 10, minute 20 and second 30 pack to 42270, since 10 << 12 is 40960, 20
        // << 6 is 1280, and 30 is added.
        long hmsPart = ymdhmsPart % (1 << 17);

        packedDatetime.day = (int) (ymdPart % (1 << 5));
        packedDatetime.month = (int) (ymPart % 13);
        packedDatetime.year = (int) (ymPart / 13);

        packedDatetime.second = (int) (hmsPart % (1 << 6));
        packedDatetime.minute = (int) ((hmsPart >> 6) % (1 << 6));
        packedDatetime.hour = (int) (hmsPart >> 12);

        packedDatetime.type = MysqlTimestampType.MYSQL_TIMESTAMP_DATETIME;
        // A plain datetime carries no offset. The TIME path does not reset this field.
        packedDatetime.timeZoneOffset = 0;
    }

    private static long extractDatePart(long value)
    {
        // Everything above the 24 fraction bits; callers pass a non-negative value.
        return value >> 24;
    }

    private static long extractFractionPart(long value)
    {
        // The low 24 bits, which holds only for the non-negative values the decoders pass.
        return value % (1 << 24);
    }

    protected static void appendValue(DatetimeValue packedDatetime, StringBuilder sqlBuilder, int fractionalDigits)
    {
        // The TZ variant shares the datetime writer, which adds the offset when it sees that type.
        switch (packedDatetime.type)
        {
            case MYSQL_TIMESTAMP_DATETIME:
            case MYSQL_TIMESTAMP_DATETIME_TZ:
                appendDatetimeValue(packedDatetime, sqlBuilder, fractionalDigits);
                break;

            case MYSQL_TIMESTAMP_DATE:
                appendDateValue(packedDatetime, sqlBuilder);
                break;

            case MYSQL_TIMESTAMP_TIME:
                appendTimeValue(packedDatetime, sqlBuilder, fractionalDigits);
                break;

            case MYSQL_TIMESTAMP_NONE:
            case MYSQL_TIMESTAMP_ERROR:
                // Values without a usable type write nothing.
                break;
        }
    }

    private static void appendDatetimeValue(DatetimeValue packedDatetime, StringBuilder sqlBuilder, int fractionalDigits)
    {
        appendDatetimeBody(packedDatetime, sqlBuilder);

        // With 0 digits no decimal point is written at all.
        if (fractionalDigits != 0)
            appendFraction(sqlBuilder, packedDatetime.fraction, fractionalDigits);

        if (packedDatetime.type == MysqlTimestampType.MYSQL_TIMESTAMP_DATETIME_TZ)
        {
            int offset = packedDatetime.timeZoneOffset;
            final String datetimeTzOffsetFormat = " %c%d:%02d";
            // For example an offset of 19800 seconds gives " +5:30", and -1800 gives " -0:30".
            sqlBuilder.append(String.format(datetimeTzOffsetFormat, offset < 0 ? '-' : '+',
                    Math.abs(offset) / 3600, Math.abs(offset) / 60 % 60));
        }
    }

    private static void appendDateValue(DatetimeValue packedDatetime, StringBuilder sqlBuilder)
    {
        // The year is written as two two-digit halves; for example, 345 becomes "03" and "45",
        // giving "0345".
        appendTwoDigits(packedDatetime.year / 100, sqlBuilder);
        appendTwoDigits(packedDatetime.year % 100, sqlBuilder);
        sqlBuilder.append('-');
        appendTwoDigits(packedDatetime.month, sqlBuilder);
        sqlBuilder.append('-');
        appendTwoDigits(packedDatetime.day, sqlBuilder);
    }

    private static void appendTimeValue(DatetimeValue packedDatetime, StringBuilder sqlBuilder, int fractionalDigits)
    {
        if (packedDatetime.negative)
            sqlBuilder.append('-');

        int hours = packedDatetime.hour;
        int requiredHourLength = 2;

        // Hours get at least two digits and more when needed; for example, 5 gives "05" and 123
        // gives "123".
        appendDigits(hours, Math.max(requiredHourLength, digitCount(hours)), sqlBuilder);
        sqlBuilder.append(':');
        appendTwoDigits(packedDatetime.minute, sqlBuilder);
        sqlBuilder.append(':');
        appendTwoDigits(packedDatetime.second, sqlBuilder);

        if (fractionalDigits != 0)
            appendFraction(sqlBuilder, packedDatetime.fraction, fractionalDigits);
    }

    private static void appendDatetimeBody(DatetimeValue packedDatetime, StringBuilder sqlBuilder)
    {
        appendTwoDigits(packedDatetime.year / 100, sqlBuilder);
        appendTwoDigits(packedDatetime.year % 100, sqlBuilder);
        sqlBuilder.append('-');

        appendTwoDigits(packedDatetime.month, sqlBuilder);
        sqlBuilder.append('-');
        appendTwoDigits(packedDatetime.day, sqlBuilder);
        sqlBuilder.append(' ');

        appendTwoDigits(packedDatetime.hour, sqlBuilder);
        sqlBuilder.append(':');
        appendTwoDigits(packedDatetime.minute, sqlBuilder);
        sqlBuilder.append(':');
        appendTwoDigits(packedDatetime.second, sqlBuilder);
    }

    private static void appendTwoDigits(int number, StringBuilder sqlBuilder)
    {
        // An out-of-range part is written as 0; for example, year 12345 gives 123 as its first
        // half, which is written as 0.
        if (number < 0 || number >= 100)
            number = 0;

        appendPadded(number, sqlBuilder);
    }

    private static void appendFraction(StringBuilder sqlBuilder, long fractionalSeconds, int fractionalDigits)
    {
        sqlBuilder.append('.');

        // The fraction is taken as a six-digit value, and 6 minus the requested digits are dropped
        // from its end. For example, 123456 with 3 digits becomes 123 and is written as ".123"; 6
        // or more digits drop nothing.
        int excessTruncatedDigits = 6 - fractionalDigits;
        for (int i = excessTruncatedDigits; i > 0; i--)
            fractionalSeconds /= 10;

        appendDigits(fractionalSeconds, fractionalDigits, sqlBuilder);
    }

    protected static int digitCount(long value)
    {
        // Counts the characters of the text that TextUtil.toText produces for the value.
        return TextUtil.toText(value).length();
    }

    protected static void appendDigits(long value, int length, StringBuilder sqlBuilder)
    {
        char[] digitsArray = new char[length];
        int charIndex = length;

        // Fills the array from the right. An odd length writes the last digit alone first; for
        // length 3 and value 123 that is '3', then the pair for 12 fills the first two slots.
        if (length % 2 != 0)
        {
            digitsArray[--charIndex] = (char) ('0' + (int) value % 10);
            value /= 10;
        }

        // Stops when the array is full, so digits beyond the requested length are dropped.
        while (charIndex > 0)
        {
            int index = (int) value % 100;
            charIndex -= 2;
            System.arraycopy(digitsOf(index), 0, digitsArray, charIndex, 2);
            value /= 100;
        }

        sqlBuilder.append(digitsArray);
    }

    private static void appendPadded(int number, StringBuilder sqlBuilder)
    {
        DigitTable.appendPair(number,sqlBuilder);
    }

    private static char[] digitsOf(int value)
    {
        return DigitTable.pairOf(value);
    }
}
