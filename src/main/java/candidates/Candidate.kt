package candidates

/** Something a [scoring.Scorer] ranks against a reference (SearchResultComparator kind 1). */
interface Candidate
