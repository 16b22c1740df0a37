/*
 * Builds plain-text card content from plant data: two parallel methods turn a Description into
 * German or English lines, and a third turns a Designation into a botanical name. Each description
 * method appends the same four optional parts in a fixed order: the height, the first note, the
 * leaf length, then the second note. Each part that is written ends in a newline. The class keeps
 * no state between calls.
 */
package app.card

import app.plantdata.Description
import app.plantdata.Designation

class PlantTextFormatter {

    fun formatGermanDescription(
        description: Description,
    ): String {

        val output = StringBuilder()

        // The branch with both bounds must come first, because the second branch also matches when
        // both are set. If only heightTo is set, no height line is written.
        when {

            description.heightTo != null &&
                    description.heightFrom != null -> {

                output.append(
                    "Wuchshöhe von ${description.heightFrom} cm bis ${description.heightTo} cm\n",
                )

            }

            description.heightFrom != null -> {

                output.append(
                    "Wuchshöhe bis ${description.heightFrom} cm\n",
                )

            }
        }

        // A note is appended as given; null skips it and leaves no blank line.
        description.noteDe?.let {

            output.append(it + "\n")

        }

        when {

            // Leaf length follows the same two-branch rule as height.
            description.leafLengthTo != null &&
                    description.leafLengthFrom != null -> {

                output.append(
                    "Blätter ${description.leafLengthFrom} cm bis ${description.leafLengthTo} cm lang\n",
                )

            }

            description.leafLengthFrom != null -> {

                output.append(
                    "Blätter bis ${description.leafLengthFrom} cm lang\n",
                )

            }
        }

        description.note2De?.let {

            output.append(it + "\n")

        }

        // The result is an empty string when every field used here is null.
        return output.toString()

    }

    fun formatEnglishDescription(
        description: Description,
    ): String {

        val output = StringBuilder()

        when {

            description.heightTo != null &&
                    description.heightFrom != null -> {

                output.append(
                    "growth height from ${description.heightFrom} cm to ${description.heightTo} cm\n",
                )

            }

            description.heightFrom != null -> {

                output.append(
                    "growth height up to ${description.heightFrom} cm\n",
                )

            }
        }

        description.noteEn?.let {

            output.append(it + "\n")

        }

        when {

            description.leafLengthTo != null &&
                    description.leafLengthFrom != null -> {

                output.append(
                    "leaves ${description.leafLengthFrom} cm to ${description.leafLengthTo} cm long\n",
                )

            }

            description.leafLengthFrom != null -> {

                output.append(
                    "leaves to ${description.leafLengthFrom} cm long\n",
                )

            }
        }

        description.note2En?.let {

            output.append(it + "\n")

        }

        return output.toString()

    }

    fun formatPlantName(
        designation: Designation,
    ): String {

        // The crossing code picks where the hybrid sign goes. For example, genus "Aloe" and
        // species "vera" give "Aloe ✕ vera" for 1, "✕ Aloe vera" for 2, and "Aloe vera" otherwise.
        var name =

            when (designation.crossing) {

                1 -> {
                    "${designation.genus} ✕ ${designation.species}"
                }

                2 -> {
                    "✕ ${designation.genus} ${designation.species}"
                }

                else -> {

                    // Only the non-crossing case drops a null or blank species, leaving the genus
                    // alone.
                    if (
                        designation.species == null ||
                        designation.species.isBlank()
                    ) {

                        designation.genus

                    } else {

                        "${designation.genus} ${designation.species}"

                    }
                }
            }



        // Suffixes are appended in the fixed order subspecies, variety, extra, each separated by
        // one space.
        if (designation.subspecies != null) {

            name += " subsp. ${designation.subspecies}"

        }



        if (designation.varietyName != null) {

            name += " var. ${designation.varietyName}"

        }



        if (designation.extra != null) {

            name += " ${designation.extra}"

        }



        return name.toString()

    }

}
