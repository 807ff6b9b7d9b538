/*
 * Returns the given options object itself, unchanged.
 */
package impl

import usecase.UseCaseBuilder

object OptionsPacker {
    @JvmStatic fun from(options: UseCaseBuilder.Options): UseCaseBuilder.Options = options
}
