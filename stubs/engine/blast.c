/* engine stand-in: filled in by the game shell work */
