/*
 * Array helpers: a startWith prefix test for each array type, and conversion between ShortArray
 * and ByteArray at two bytes per short in little-endian or big-endian order. Every startWith
 * returns false when the prefix is longer than the receiver and true for an empty prefix;
 * otherwise it compares element by element.
 */
package com.arcsoft.privarex.utils.ex

infix fun ByteArray.startWith(array: ByteArray): Boolean {
    if (array.size > this.size) {
        return false
    }
    // The size check above keeps this[i] in bounds for every prefix index.
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}

/**
 * @param length 数组长度
 *
 * @param bigEndian 大端法
 */
fun ShortArray.toByteArray(length: Int = this.size, bigEndian: Boolean = false): ByteArray {
    // length counts shorts, so the result holds 2 * length bytes; a length above this.size throws
    // when this[i] is read.
    val b = ByteArray(length * 2)
    for (i in 0 until length) {
        val v = this[i]
        // Example: 0x1234 gives bytes 0x12, 0x34 big-endian and 0x34, 0x12 little-endian.
        if (bigEndian) {
            b[i * 2] = (v.toInt() shr 8).toByte()
            b[i * 2 + 1] = v.toByte()
        } else {
            b[i * 2] = v.toByte()
            b[i * 2 + 1] = (v.toInt() shr 8).toByte()
        }
    }
    return b
}

fun ByteArray.toShortArray(length: Int = this.size, bigEndian: Boolean = false): ShortArray {
    // length counts bytes, and an odd last byte is dropped: length 5 gives 2 shorts.
    val real = length / 2
    val s = ShortArray(real)
    for (i in 0 until real) {
        if (bigEndian) {
            // Masking with 0xff stops sign extension: bytes 0x01, 0xFF give 0x01FF, but unmasked
            // 0xFF would widen to -1 and the OR would give -1.
            s[i] = (((this[i * 2].toInt() and 0xff) shl 8) or (this[i * 2 + 1].toInt() and 0xff)).toShort()
        } else {
            s[i] = (((this[i * 2].toInt() and 0xff) or ((this[i * 2 + 1].toInt() and 0xff) shl 8))).toShort()
        }
    }
    return s
}

infix fun CharArray.startWith(array: CharArray): Boolean {
    if (array.size > this.size) {
        return false
    }
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}

infix fun ShortArray.startWith(array: ShortArray): Boolean {
    if (array.size > this.size) {
        return false
    }
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}

infix fun IntArray.startWith(array: IntArray): Boolean {
    if (array.size > this.size) {
        return false
    }
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}

infix fun LongArray.startWith(array: LongArray): Boolean {
    if (array.size > this.size) {
        return false
    }
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}

/**
 * Elements compare by IEEE 754 rules, so a NaN in the prefix never matches and 0.0 matches -0.0.
 */
infix fun FloatArray.startWith(array: FloatArray): Boolean {
    if (array.size > this.size) {
        return false
    }
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}

infix fun DoubleArray.startWith(array: DoubleArray): Boolean {
    if (array.size > this.size) {
        return false
    }
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}

infix fun BooleanArray.startWith(array: BooleanArray): Boolean {
    if (array.size > this.size) {
        return false
    }
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}

/**
 * Elements compare with equals, and a null matches only null.
 */
infix fun <T> Array<T>.startWith(array: Array<T>): Boolean {
    if (array.size > this.size) {
        return false
    }
    var index = 0
    for (a in array) {
        val i = index++
        if (this[i] != a) {
            return false
        }
    }
    return true
}
